/*
 * Row contract: builds a View from an inflater and convertView, and reports an integer view type.
 */
package Interface;

import android.view.LayoutInflater;
import android.view.View;

public interface Item {
    View getView(LayoutInflater inflater, View convertView);
    int getViewType();
}
