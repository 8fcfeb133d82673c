package base.theme;

/**
 * 主题切换事件
 */
public class ThemeChangedEvent {
}
