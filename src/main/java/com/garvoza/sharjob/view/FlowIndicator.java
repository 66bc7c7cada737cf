package com.garvoza.sharjob.view;

/**
 * Interface describing a class able to display position, size and limits of a
 * flow view
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Sets the parameters that can change the behavior of the indicator
     * 
     * @param viewFlow
     *            the flow view to be associated with this indicator
     */
    public void setViewFlow(ViewFlow viewFlow);

    /**
     * The flow scrolled to a new position A class implementing this interface
     * will, most probably, get the current position of the flow scroll and
     * possibly the size of the flow view, by calling the methods
     * {@link ViewFlow#getScrollX()} and {@link ViewFlow#getWidth()}
     * 
     * @param h
     *            the current scroll position of the flow (screen to sample)
     * @param v
     *            the current vertical scroll position
     * @param oldh
     *            the last flow scroll position
     * @param oldv
     *            the last vertical scroll position
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
