/**
 * Axis-aligned rectangle stored as left, top, right and bottom edges; the constructor and set both
 * recompute width and height, so edges should change only through set. intersects uses strict
 * comparisons, so rectangles that only share an edge do not overlap. contains needs every edge of
 * this rectangle strictly outside the other's, so equal edges fail. intersection returns the
 * overlap as a new Rect, which has zero or negative size when they do not overlap: (0,0,10,10)
 * with (5,5,20,20) gives (5,5,10,10).
 */
public class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = this.right - this.left;
        this.height = this.bottom - this.top;
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = this.right - this.left;
        this.height = this.bottom - this.top;
    }

    //an interaction between two rects would occur if they overlap.
    public boolean intersects(Rect rect) {
        if (this.bottom > rect.top && this.top < rect.bottom
                   && this.right > rect.left && this.left < rect.right) {
            return true;
        } else {
            return false;
        }
    }

    //true if every edge of this rect lies strictly outside the other rect's edge
    public boolean contains(Rect rect) {
        if (this.bottom > rect.bottom && this.top < rect.top
                   && this.right > rect.right && this.left < rect.left) {
            return true;
        } else {
            return false;
        }
    }

    public Rect intersection(Rect rect) {
        int left = Math.max(this.left, rect.left);
        int top = Math.max(this.top, rect.top);
        int right = Math.min(this.right, rect.right);
        int bottom = Math.min(this.bottom, rect.bottom);

        return new Rect(left, top, right, bottom);
    }
}
