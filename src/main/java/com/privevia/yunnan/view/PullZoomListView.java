/*
 * Resizes the zoom header from the raw touch stream and consumes the moves that change it, so the
 * list does not scroll meanwhile; all other events go on to ListView.
 */
package com.privevia.yunnan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privevia.yunnan.R;

/**
 * A ListView whose first header (R.layout.weather_zoom_view) grows while the list is pulled down at
 * its top, by half the drag up to twice its height, and goes back to its height when released. getZoomView gives
 * that header. The headers show before the first adapter is set.
 */
public class PullZoomListView extends ListView {
    private final View zoomView;
    private int zoomHeight;
    /**
     * -1 means no gesture recorded; ACTION_UP and ACTION_CANCEL reset it.
     */
    private float lastY = -1;

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomView = LayoutInflater.from(context).inflate(R.layout.weather_zoom_view, this, false);
        addHeaderView(zoomView);
        setAdapter(null); // a ListView shows its headers only once it has an adapter
    }

    public View getZoomView() {
        return zoomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    // Without a recorded down, this first move counts as zero movement.
                    lastY = event.getY();
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Resizing needs the header fully in view: first visible row 0 and the header not
                // scrolled off.
                if (getFirstVisiblePosition() == 0 && zoomView.getTop() >= 0) {
                    if (zoomHeight == 0) {
                        // The header's natural height, taken at the first qualifying move and kept
                        // as the floor; while it is 0 nothing is resized.
                        zoomHeight = zoomView.getHeight();
                    }
                    ViewGroup.LayoutParams params = zoomView.getLayoutParams();
                    // With a natural height of 200, a 40 px pull adds 20 to give 220, the ceiling
                    // is 400, and an upward move never goes below 200.
                    int height = Math.max(zoomHeight, Math.min(2 * zoomHeight, zoomView.getHeight() + (int) (dy / 2)));
                    if (zoomHeight > 0 && height != zoomView.getHeight()) {
                        params.height = height;
                        zoomView.setLayoutParams(params);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (zoomHeight > 0 && zoomView.getHeight() > zoomHeight) {
                    ViewGroup.LayoutParams params = zoomView.getLayoutParams();
                    params.height = zoomHeight;
                    zoomView.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
