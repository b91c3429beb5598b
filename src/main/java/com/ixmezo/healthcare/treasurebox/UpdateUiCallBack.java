/*
 * Declares a callback that tells an implementer to refresh its UI for a page.
 */
package com.ixmezo.healthcare.treasurebox;

public interface UpdateUiCallBack{
    public void updateUi(int page);
}
