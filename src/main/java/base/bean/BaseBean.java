package base.bean;

/**
 * Common parent of the app's data and event beans. It holds nothing; beans that are stored or
 * passed on declare Serializable themselves.
 */
public class BaseBean {
}
