/*
 * Records the float edges around one y position so that two positions can be compared with equals.
 * Starting from the left-limit and right-limit floats, it follows each adjacent chain. For each
 * float it stores the inner edge x, which is the right edge for left floats and the left edge for
 * others, and the bottom relative to y.
 */
package jp.co.zalrarex.ark.view.box;

public class FloatMapProfile {

    /**
     * Parallel arrays holding the left chain's points first and the right chain's points after
     * them; init must run before equals or toString reads them.
     */
    int    []   px;
    int    []   py;

    int _getAdjacentCount(/*in*/FloatBox floatBox) {
	    int count = 0;
	    for (; floatBox != null; floatBox = floatBox.getAdjacentFloatBox()) {
	        count++;
	    }
        return count;
    }
    void _setPoints(/*in*/int yOffset, /*in*/FloatBox floatBox, /*in*/int offset) {
	    if (floatBox == null) {
	        return;
	    }
	    int i = offset;
	    for (; (floatBox != null) && (i < px.length); floatBox = floatBox.getAdjacentFloatBox(), i++) {
    		if (floatBox.isLeftFloating()) {
    		    px[i] = floatBox.getRight();
    		} else {
		        px[i] = floatBox.getLeft();
	        }
    		// Stores the bottom relative to the profiled y: a bottom of 150 at y 100 is stored as
    		// 50.
    		py[i] = floatBox.getBottom() - yOffset;
        }
    }
    public boolean equals(FloatMapProfile other) {
    	if (px.length != other.px.length || py.length != other.py.length) {
    	    return false;
    	}
	    for (int i = 0; i < px.length; i++) {
    		if (px[i] != other.px[i] || py[i] != other.py[i]) {
    		    return false;
		    }
        }
        return true;
    }

    public void init(/*in*/int yOffset, /*in*/FloatBox leftLimit, /*in*/FloatBox rightLimit) {
	    int offset = 0;
	    // Sizes the arrays for both chains: two left floats and one right float give 3 slots, with
	    // the right chain starting at index 2.
	    int size = _getAdjacentCount(leftLimit) + _getAdjacentCount(rightLimit);
	    px = new int[size];
    	py = new int[size];

	    _setPoints(yOffset, leftLimit, offset);

        offset += _getAdjacentCount(leftLimit);
	    _setPoints(yOffset, rightLimit, offset);
    }

    public String toString() {
    	String buff = "[";
	    for (int i = 0; i < px.length; i++) {
            buff += "[" + px[i] + ", " + py[i] + "]";
	    }
	    buff += "]";
        return buff;
    }

}
