package jp.co.zalrarex.util.jsfile;

public interface JTDConverter {
    /**
     * Invoked when attribute are changed.
     * @param type type.
     * @param data attribute data.
     */
    public abstract void convertAttributeChanged(int type, byte[] data);

    /**
     * Invoked when there is a control code in text area.
     * @param controlCode control code.
     */
    public abstract void convertControlCode(int controlCode);

    /**
     * Invoked when there is a keisen code in text area.
     * @param keisenCode keisen code.
     */
    public abstract void convertKeisenText(int keisenCode);

    /**
     * Invoked when there is a special code in text area.
     * @param specialCode special code.
     * @param type type.
     * @param data special data.
     */
    public abstract void convertSpecialData(int specialCode, int type, int[] data);

    /**
     * Invoked when there is a text in text area.
     * @param text text.
     */
    public abstract void convertText(char text);

    /**
     * Invoked when conversion completed.
     */
    public abstract void endConversion();

    /**
     * Invoked before conversion begin.
     */
    public abstract void startConversion();
}
