package unnamed;

/**
 * 任务队列（RequestTask / TaskListener）一侧的错误类型，与 LoadResult.ErrorType 同名一一对应
 */
public class RequestError {
    public enum Type {
        NO_EXCEPTION, NET_EXCEPTION, PARSE_EXCEPTION
    }
}
