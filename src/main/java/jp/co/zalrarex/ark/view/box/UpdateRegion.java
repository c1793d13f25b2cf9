/*
 * Describes a region of a container to reformat: the container, the index where formatting starts
 * and a limit line. FULL_REGION has no container, index 0 and no limit, and CaptionBox passes it
 * to formatRegion to reformat all of its content.
 */
package jp.co.zalrarex.ark.view.box;

public class UpdateRegion {

    public static final UpdateRegion FULL_REGION = new UpdateRegion(null, 0,
            null);

    ContainerBox container;

    int startIndex;

    Line limitLine;

    public UpdateRegion(ContainerBox container, int startIndex, Line limitLine) {
        this.container = container;
        this.startIndex = startIndex;
        this.limitLine = limitLine;
    }

    public final Line getLimitLine() {
        return limitLine;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final String toString() {
        return new StringBuffer().append("[start:").append(startIndex)
                .append(" limit:").append(limitLine).append("]").toString();
    }
}
