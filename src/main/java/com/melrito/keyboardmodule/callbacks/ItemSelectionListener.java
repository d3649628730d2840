/*
 * Callback contract reporting a chosen item by its category and item positions, plus that
 * category.
 */
package com.melrito.keyboardmodule.callbacks;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

public interface ItemSelectionListener
{
    void onItemSelected(int categoryPosition, int itemPosition, Datum___ category);
}
