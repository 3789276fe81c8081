/*
 * Parse-stage error kinds; RequestListener maps PARSE_EXCEPTION by its name.
 */
package unnamed;

/**
 * 任务解析阶段报出的错误类型
 */
public class TaskStatus {
    public enum ErrorType {
        PARSE_EXCEPTION
    }
}
