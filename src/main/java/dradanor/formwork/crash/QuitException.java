package dradanor.formwork.crash;

/**
 * 用于结束循环
 */
final class QuitException extends RuntimeException {
}
