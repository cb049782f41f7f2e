/*
 * Stand-in for pokercc's ExpandableRecyclerView library (package pokercc.android.expandablerecyclerview),
 * which no registry here serves. Written from its caller MultActivity.SectionAdapter, under the names it
 * uses: ExpandableAdapter<VH> with the nested class ViewHolder. The adapter flattens groups and the
 * children of expanded groups into RecyclerView positions; a click on a group's item view expands or
 * collapses it (children inserted or removed, onGroupViewHolderExpandChange told). Groups start collapsed.
 */
package pokercc.android.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableAdapter<VH extends ExpandableAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;
    private static final long ANIM_DURATION = 300L;

    private final Set<Integer> expandedGroups = new HashSet<>();
    private RecyclerView recyclerView;

    /** The view holder of group and child items. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupItemPosition);

    public abstract VH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(VH holder, int groupItemPosition, boolean expand, List<?> payloads);

    public abstract void onBindChildViewHolder(VH holder, int groupItemPosition, int childItemPosition, List<?> payloads);

    public abstract void onGroupViewHolderExpandChange(VH holder, int groupItemPosition, long animDuration, boolean expand);

    public boolean isExpand(int groupItemPosition) {
        return expandedGroups.contains(groupItemPosition);
    }

    public void expandGroup(int groupItemPosition, boolean anim) {
        if (isExpand(groupItemPosition)) return;
        expandedGroups.add(groupItemPosition);
        int groupPosition = adapterPositionOfGroup(groupItemPosition);
        notifyItemRangeInserted(groupPosition + 1, getChildCount(groupItemPosition));
        groupExpandChanged(groupItemPosition, groupPosition, anim, true);
    }

    public void collapseGroup(int groupItemPosition, boolean anim) {
        if (!isExpand(groupItemPosition)) return;
        int groupPosition = adapterPositionOfGroup(groupItemPosition);
        expandedGroups.remove(groupItemPosition);
        notifyItemRangeRemoved(groupPosition + 1, getChildCount(groupItemPosition));
        groupExpandChanged(groupItemPosition, groupPosition, anim, false);
    }

    @SuppressWarnings("unchecked")
    private void groupExpandChanged(int groupItemPosition, int groupPosition, boolean anim, boolean expand) {
        if (recyclerView == null) return;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
        if (holder instanceof ViewHolder) {
            onGroupViewHolderExpandChange((VH) holder, groupItemPosition, anim ? ANIM_DURATION : 0L, expand);
        }
    }

    /** Adapter position of a group's own item. */
    private int adapterPositionOfGroup(int groupItemPosition) {
        int position = 0;
        for (int g = 0; g < groupItemPosition; g++) {
            position += 1 + (isExpand(g) ? getChildCount(g) : 0);
        }
        return position;
    }

    /** {group, child} for an adapter position; child is -1 for the group's own item. */
    private int[] locate(int position) {
        int rest = position;
        for (int g = 0, count = getGroupCount(); g < count; g++) {
            if (rest == 0) return new int[]{g, -1};
            rest--;
            int children = isExpand(g) ? getChildCount(g) : 0;
            if (rest < children) return new int[]{g, rest};
            rest -= children;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int g = 0, groups = getGroupCount(); g < groups; g++) {
            count += 1 + (isExpand(g) ? getChildCount(g) : 0);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(@NonNull final VH holder, int position, @NonNull List<Object> payloads) {
        int[] at = locate(position);
        if (at[1] == -1) {
            onBindGroupViewHolder(holder, at[0], isExpand(at[0]), payloads);
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                int group = locate(adapterPosition)[0];
                if (isExpand(group)) collapseGroup(group, true);
                else expandGroup(group, true);
            });
        } else {
            onBindChildViewHolder(holder, at[0], at[1], payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
