package base.bean;

/**
 * The event that every BaseActivity and BaseFragment subscribes to, which gives EventBus a
 * subscriber method on each of them when they register.
 */
public class EventBean extends BaseBean {
}
