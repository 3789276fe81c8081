/*
 * Shows whether the coin balance is enough to withdraw and offers one action button plus a close
 * icon. The constructor inflates the layout and sets texts from price right away. A press of the
 * button dismisses and reports the withdraw-or-earn choice to the JumpListener, which may be set
 * after construction since it is read only at click time.
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.app.R;

public class LittleChargeDialog extends Dialog {

    private TextView noMoreMoneyTv;
    private Button jumpBtn;
    private ImageView closeIv;

    private JumpListener jumpListener;

    public LittleChargeDialog(Context context, final float price) {
        super(context);

        setContentView(R.layout.dialog_little_charge);
        initView(price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    private void initView(final float price) {
        jumpBtn = findViewById(R.id.btn_jump);
        noMoreMoneyTv = findViewById(R.id.tv_no_more_amount);
        closeIv = findViewById(R.id.iv_close);

        // 3000 is the withdraw threshold: at 3000 or more the hint is hidden and the button offers
        // withdrawal; below it, e.g. 1200.6, the hint shows the balance rounded by %.0f to 1201.
        if (price >= 3000) {
            noMoreMoneyTv.setVisibility(View.GONE);
            jumpBtn.setText("去提现");
        } else {
            jumpBtn.setText("去赚金币");
            noMoreMoneyTv.setVisibility(View.VISIBLE);
            noMoreMoneyTv.setText(String.format("当前金币%.0f，再阅读10分钟即可提现", price));
        }

        jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (jumpListener != null) {
                    // Recomputes the same comparison, so true means the withdraw branch above was
                    // shown.
                    jumpListener.onJump(price >= 3000);
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setJumpListener(JumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    public interface JumpListener {
        void onJump(boolean isWithdraw);
    }
}
