/*
 * Callback contract reporting which category tab was selected.
 */
package com.melrito.keyboardmodule.callbacks;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

public interface OnTabSelectedListener
{
    void onTabSelected(Datum___ selectedCategory);
}
