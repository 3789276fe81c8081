package unnamed;

/**
 * 由图片 URL 生成缓存键
 */
public interface ImageKeyGenerator {
    String generate(String url);
}
