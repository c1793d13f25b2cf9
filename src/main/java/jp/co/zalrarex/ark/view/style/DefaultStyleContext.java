package jp.co.zalrarex.ark.view.style;

/**
 * This class represents a StyleContext whose supports are freshly
 * initialized instances.
 */
public class DefaultStyleContext extends StyleContext {

	/**
	 * Each support is replaced by a fresh initialized instance, so no state is shared with the
	 * given array. A null entry throws NullPointerException.
	 */
	public DefaultStyleContext(StyleFactory fact, StyleSupport[] supports) {
		this.factory = fact;
		this.element = null;
		this.supports = new StyleSupport[supports.length];
		for (int i = 0; i < this.supports.length; ++i) {
			this.supports[i] = supports[i].createInitializedInstance(this.factory);
		}
	}

}
