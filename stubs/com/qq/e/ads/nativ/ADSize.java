// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.nativ;

/** Width and height of an express ad; -1 and -2 stand for full width and automatic height. */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
