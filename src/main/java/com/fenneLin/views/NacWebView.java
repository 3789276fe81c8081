/*
 * Loads pages in a WebView and, 10 to 20 seconds after each page finishes, injects a configured
 * script whose answer comes back through getIframes as a JSON list of frame rects and the page
 * height. A Handler then alternates two steps for each frame. MSG_MOVE scrolls the frame into
 * view, and MSG_CHECK, two seconds later, draws that strip to a bitmap, marks the frame failed,
 * mostly one colour or normal, reports it to the server and schedules the next MSG_MOVE. When the
 * queue is empty, MSG_BACK destroys the view and finishes the hosting Activity. Page start and
 * page finish both clear pending messages, so each new load restarts the cycle.
 */
package com.fenneLin.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenneLin.config.AppConfig;
import com.fenneLin.http.EncodeUtil;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.ymsdk.YmSdk;
import com.fenneLin.utils.DisplayUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NacWebView extends CommonWebView {

	/**
	 * Message codes handled by WebViewHandler; MSG_MOVE and MSG_CHECK alternate once per frame
	 * until MSG_BACK ends the run.
	 */
	private static final int MSG_GETIFRAMES = 1;
	private static final int MSG_BACK = 2;
	private static final int MSG_MOVE = 3;
	private static final int MSG_CHECK = 4;
	
	private WebViewHandler iHandler = new WebViewHandler(this);
	/**
	 * Frames still to visit; getIframes refills it and autoMove takes entries from the front.
	 */
	private List<AdRectItem> iRectList = new ArrayList<AdRectItem>();
	/**
	 * Visible region in page units (view pixels divided by getScale). It stays empty until the
	 * first autoMove sizes it, then moves with each scroll.
	 */
	private RectF iWebRect = new RectF();
	/**
	 * Last scroll offset in page units sent to the page; autoCheck uses it to line the snapshot up
	 * with the frame.
	 */
	private float iScrollY;
	/**
	 * Page height reported with the frame list, used to keep scrolling inside the page.
	 */
	private float iContentHeight;
	/**
	 * When true, autoCheck shows toasts and saves each outlined snapshot as a JPEG in external
	 * storage.
	 */
	private boolean iPrintLog = false;
	public NacWebView(Context context) {
		super(context);
		initWebViewSize();
	}

	public NacWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebViewSize();
	}

	public NacWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebViewSize();
	}

	/**
	 * A view with no layout params gets the full screen size and is measured and laid out at the
	 * origin, so getWidth and getHeight are non-zero even if it is never attached; autoMove and
	 * autoCheck rely on those sizes.
	 */
	private void initWebViewSize()
	{
		if(getLayoutParams() == null)
		{
			int width = DisplayUtils.getScreenWidth(getContext());
			int height = DisplayUtils.getScreenHeight(getContext());
			setLayoutParams(new ViewGroup.LayoutParams(width,height));
			measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			layout(0, 0, width, height);
		}
	}
	
	@Override
    protected void initWebview() {
    	super.initWebview();
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setSaveFormData(true);
		getSettings().setSavePassword(true);
		getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		if(Build.VERSION.SDK_INT >= 11)
		{
			getSettings().setDisplayZoomControls(false);
		}
		if(Build.VERSION.SDK_INT > 8)
		{
			getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		getSettings().setDatabaseEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setLongClickable(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setDrawingCacheEnabled(true);
		setOverrideDownload(false);

		setWebViewClient(new DefaultWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Drops any scan still queued for an earlier load before scheduling the script
				// after a random 10 to 20 second wait.
				iHandler.removeCallbacksAndMessages(null);
				iHandler.sendEmptyMessageDelayed(MSG_GETIFRAMES,(long)(Math.random()*10000+10000));
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Cancels queued moves and checks so they can't act on the page that is being
				// replaced.
				iHandler.removeCallbacksAndMessages(null);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true swallows the URL, so other schemes never load; web URLs load in
				// this view.
				if(!(url.startsWith("http://") || url.startsWith("https://")))
				{
					return true;
				}
				return false;
			}
		});
	}


	
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	private void js_getIframes()
	{
		// Injects the configured script into the current page; the frame list is taken in by
		// getIframes, which is the only method that fills iRectList.
		loadUrl("javascript:"+AppConfig.iJsIFrameAll);
	}
	
	/**
	 * With no frames left, MSG_BACK follows after one second. Otherwise the next frame is removed,
	 * the page scrolls only when that frame lies outside the visible region, and its check is
	 * queued for two seconds later.
	 */
	private void autoMove()
	{
		if(iRectList.size() <= 0)
		{
			iHandler.sendEmptyMessageDelayed(MSG_BACK,1000);
			return;
		}
		// On the first call the region is sized from the view in page units, and the page is taken
		// to be at the top.
		if(iWebRect.isEmpty())
		{
			iWebRect.set(0, 0, getWidth()/getScale(), getHeight()/getScale());
			iScrollY = 0;
		}
		AdRectItem ri = iRectList.remove(0);
		// A frame that fits inside the current region is checked without scrolling.
		if(!iWebRect.contains(new RectF(ri.getRect().left,ri.getRect().top,ri.getRect().right,ri.getRect().bottom)))
		{
			// Centres the ad vertically, clamped to the page end and then the page top. Example: top
			// 1500, viewport 800, content 1700 gives 1100, and 1100+800 >= 1700 clamps it to 900.
			iScrollY = ri.getRect().top - iWebRect.height()/2;
			if(iScrollY+iWebRect.height() >= iContentHeight)
			{
				iScrollY = iContentHeight - iWebRect.height();
			}
			if(iScrollY < 0) iScrollY = 0;
			iWebRect.offsetTo(0, iScrollY);
			// The offset goes into the configured scroll script as text. iWebRect has already
			// moved, so later frames are tested against the new position.
			loadUrl(String.format("javascript:"+AppConfig.iJsIFrameScroll,String.valueOf(iScrollY)));
		}
		// The removed frame travels in msg.obj, so autoCheck works on exactly the item autoMove
		// took.
		Message msg = Message.obtain(iHandler, MSG_CHECK, ri);
		iHandler.sendMessageDelayed(msg, 2000);
	}
	
	/**
	 * An empty rect is marked failed without drawing. Otherwise the view is drawn into a bitmap as
	 * wide as the view and as tall as the frame in pixels, and the share of sampled pixels equal
	 * to a background colour decides the state. Any exception is printed, and the next MSG_MOVE is
	 * still queued after 1 to 3 seconds, so one bad frame doesn't stop the run.
	 */
	private void autoCheck(AdRectItem ri)
	{
		Bitmap bg = null;
		try {
			if(ri.getRect().isEmpty())
			{
				if(iPrintLog) Toast.makeText(YmSdk.getApplicationContext(), "广告加载失败", Toast.LENGTH_SHORT).show();
				ri.getItem().setState(AdReportItem.STATE_FAILED);
			}
			else
			{
				bg = Bitmap.createBitmap(getWidth(), (int)(ri.getRect().height() * getScale()), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(bg);
				c.save();
				// Shifts the drawing up by the frame's distance below the scroll offset. Example:
				// scroll 900, top 1000 and scale 2 give a shift of -200 pixels, so the frame's top
				// edge lands on row 0.
				c.translate(0, (iScrollY-ri.getRect().top) * getScale());
				draw(c);
				c.restore();
				// The background is the colour shared by the leftmost and rightmost pixels of the
				// middle row; when those two differ, white is used.
				int bgcolor = Color.WHITE;
				int sx = bg.getPixel(0, bg.getHeight()/2);
				int ex = bg.getPixel(bg.getWidth()-1, bg.getHeight()/2);
				if(sx == ex)
				{
					bgcolor = sx;
				}
				// Insets the sample by 20 page units left and right and 10 top and bottom, so
				// borders are not counted; a strip too small for that is sampled whole.
				int x=(int)(20*getScale()), y=(int)(10*getScale()), w=(int)(bg.getWidth()-40*getScale()), h=(int)(bg.getHeight()-20*getScale());
				if(w <= 0 || h <= 0) { x = 0; y = 0; w = bg.getWidth(); h = bg.getHeight(); }
				int[] ary = new int[w*h];
				bg.getPixels(ary, 0, w, x, y, w, h);
				int sum = 0;
				for(int i=0;i<ary.length;i++)
				{
					if(ary[i] == bgcolor)
					{
						sum++;
					}
					
				}
				if(iPrintLog)
				{
					Paint p = new Paint();
					p.setColor(Color.RED);
					p.setStyle(Paint.Style.STROKE);
					p.setStrokeWidth(com.fenneLin.utils.DisplayUtils.dip2px(3.0F));
					c.drawRect(new RectF((float)x, (float)y, (float)(x+w), (float)(y+h)), p);
					
					FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/offscreen_"+ri.getItem().getAsId()+"_"+System.currentTimeMillis()/1000 +".jpg");
					bg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				}
				// More than 95% of sampled pixels equal to the background marks the frame white.
				// Exactly 95%, for example 950 of 1000, counts as normal.
				if(sum/(double)(ary.length) > 0.95)
				{
					ri.getItem().setState(AdReportItem.STATE_WHITE);
					if(iPrintLog) Toast.makeText(YmSdk.getApplicationContext(), "白屏广告", Toast.LENGTH_SHORT).show();
				}else{
					ri.getItem().setState(AdReportItem.STATE_NORMAL);
					if(iPrintLog) Toast.makeText(YmSdk.getApplicationContext(), "正常广告", Toast.LENGTH_SHORT).show();
				}
				bg.recycle();
				bg = null;
			}
			
			// Runs for both the empty-rect and the drawn case; an exception while drawing or
			// sampling skips the report for that frame.
			report(ri.getItem());
			
		} catch (Exception e) {e.printStackTrace();
		}
		iHandler.sendEmptyMessageDelayed(MSG_MOVE,(long) (Math.random()*2000+1000));
	}
	
	private void report(AdReportItem item)
	{
		// t is whole seconds since the epoch. cc is EncodeUtil.encode of the channel code, asId,
		// state and t joined in that order, and a null field appears as the text null both in the
		// query and in that input.
		long now = System.currentTimeMillis()/1000;
		StringBuilder report_url = new StringBuilder(AppConfig.getBaseUrl()+"/api/ad/noadcheck/report?");
		report_url.append("product=").append(item.getProduct()).append("&adChannalCode=").append(item.getAdChannalCode()).append("&dps=").append(item.getDsp()).append("&asId=").append(item.getAsId()).append("&state=").append(item.getState()).append("&t=").append(now).append("&cc=").append(EncodeUtil.encode(item.getAdChannalCode()+item.getAsId()+item.getState()+now));
		HttpRequest req = new HttpRequest(report_url.toString(),null);
		// Sent asynchronously; nothing here reads the response.
		HttpManager.Instance().doMutiAsyncRequest(req);
	}
	
	/**
	 * The handler is cleared first so no queued step reaches the view once it is destroyed; any
	 * error during teardown is swallowed.
	 */
	private void destroyWebView()
	{
		try
		{
			iHandler.destroy();
			stopLoading();
			getSettings().setJavaScriptEnabled(false);
			clearHistory();
			clearView();
			removeAllViews();
			freeMemory();
			destroy();
		}catch(Throwable t)
		{}
	}

	/**
	 * The view is always destroyed, but the Activity is finished only when the view has a parent,
	 * and the context is cast to Activity in that case.
	 */
	private void autoBack()
	{
		destroyWebView();
		if(getParent() != null)
		{
			((Activity)getContext()).finish();
		}
	}
	
	@JavascriptInterface
	public void getIframes(String s, int contentHeight)
	{
		
		try {
			iContentHeight = (float)contentHeight;
			iRectList.clear();
			JSONArray list = new JSONArray(s);
			if(list.length() > 0)
			{
				for(int i = 0; i < list.length(); i++)
				{
					JSONObject info = list.getJSONObject(i);
					JSONObject rectJ = info.optJSONObject("rect");
					if(rectJ == null) continue;
					float left = (float)rectJ.optDouble("left",0);
					float top = (float)rectJ.optDouble("top",0);
					float right = (float)rectJ.optDouble("right",0);
					float bottom = (float)rectJ.optDouble("bottom",0);
					RectF r = new RectF(left, top, right, bottom);
					JSONObject paramsJ = info.optJSONObject("params");
					if(paramsJ == null) continue;
					AdReportItem item = new AdReportItem();
					item.setProduct(paramsJ.optString("pid",null));
					item.setAsId(paramsJ.optString("ad_id",null));
					item.setAdChannalCode(paramsJ.optString("channalCode",null));
					item.setDsp(paramsJ.optString("dsp", null));
					AdRectItem ri = new AdRectItem();
					ri.setItem(item);
					ri.setRect(r);
					iRectList.add(ri);
				}
				
				if(iRectList.size() > 0)
				{
					iHandler.sendEmptyMessageDelayed(MSG_MOVE, 1000);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		iHandler.sendEmptyMessage(MSG_BACK);
	}
	
	@Override
	@JavascriptInterface
	public int getWebViewEnvironment()
	{
		// Reports 2 to page script as this view's environment code.
		return 2;
	}
	
	/**
	 * destroy nulls the view reference and clears the queue, and handleMessage ignores any message
	 * that arrives after that.
	 */
	private static class WebViewHandler extends Handler
	{
		private NacWebView webView;
		public WebViewHandler(NacWebView w)
		{
			webView = w;
		}
		public void destroy()
		{
			webView = null;
			removeCallbacksAndMessages(null);
		}
		@Override
		public void handleMessage(Message msg) {
			if(webView == null) return;
			switch(msg.what)
			{
			case MSG_BACK:
				webView.autoBack();
				break;
			case MSG_GETIFRAMES:
				webView.js_getIframes();
				break;
			case MSG_CHECK:
				webView.autoCheck((AdRectItem)msg.obj);
				break;
			case MSG_MOVE:
				webView.autoMove();
				break;
				
			}
		}
	}

	/**
	 * Pairs a frame's rect, in page units as the script reported it, with the report item that its
	 * check fills in.
	 */
	private static class AdRectItem
	{
		private RectF rect;
		private AdReportItem item;
		public RectF getRect() {
			return rect;
		}
		public void setRect(RectF rect) {
			this.rect = rect;
		}
		public AdReportItem getItem() {
			return item;
		}
		public void setItem(AdReportItem item) {
			this.item = item;
		}
		
	}
	
	/**
	 * Report fields read from a frame's params. state starts as NORMAL until autoCheck sets it,
	 * and report sends the field as the state query parameter.
	 */
	private static class AdReportItem
	{
		private String product;
		private String adChannalCode;
		private String dsp;
		private String asId;
		static final int STATE_WHITE = 2;
		static final int STATE_FAILED = 1;
		static final int STATE_NORMAL = 0;
		private int state = STATE_NORMAL;
		
		public String getAdChannalCode() {
			return adChannalCode;
		}
		public String getAsId() {
			return asId;
		}
		public String getDsp() {
			return dsp;
		}
		public String getProduct() {
			return product;
		}
		public int getState() {
			return state;
		}
		public void setAdChannalCode(String adChannalCode) {
			this.adChannalCode = adChannalCode;
		}
		public void setAsId(String asId) {
			this.asId = asId;
		}
		public void setDsp(String dsp) {
			this.dsp = dsp;
		}
		public void setProduct(String product) {
			this.product = product;
		}
		public void setState(int state) {
			this.state = state;
		}
		
		
	}
	
	/**
	 * Turns the toasts and snapshot files in autoCheck on or off.
	 */
	public void setPrintLog(boolean print)
	{
		iPrintLog = print;
	}
}
