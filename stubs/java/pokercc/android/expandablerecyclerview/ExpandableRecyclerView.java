/*
 * Stand-in for pokercc's ExpandableRecyclerView library (package pokercc.android.expandablerecyclerview),
 * which no registry here serves. Written from its callers (MultActivity and its _ViewBinding), under the
 * names they use: a RecyclerView that lists an ExpandableAdapter's groups and, below an expanded group,
 * its children. Without a layout manager from XML it lays the items out in a vertical list.
 */
package pokercc.android.expandablerecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
