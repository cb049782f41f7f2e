/*
 * Bottom sheet that lists notes. getInstance puts the given NoteInfo list into the arguments under
 * "allNote". When the view is created, init reads the list back into dataList and attaches
 * NotesAdapter, an inner class that reads that field directly. Each row shows the note's user
 * name, with the middle of an 11-character name masked, and the note text. Because the list lives
 * in the arguments, it survives when the framework recreates the fragment.
 */
package com.example.myapplication.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.bean.NoteInfo;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public final class AllNoteBottomSheet extends BottomSheetDialogFragment {

    private ArrayList<NoteInfo> dataList;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; the data
     * comes back from the arguments.
     */
    public AllNoteBottomSheet() {
    }

    public static final Companion Companion = new Companion();

    public static final AllNoteBottomSheet getInstance(ArrayList<NoteInfo> list) {
        return Companion.getInstance(list);
    }

    public static final class Companion {
        private Companion() {
        }


        public final AllNoteBottomSheet getInstance(@NonNull ArrayList<NoteInfo> allNote) {
            AllNoteBottomSheet allNoteBottomSheet = new AllNoteBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("allNote", allNote);
            allNoteBottomSheet.setArguments(bundle);
            return allNoteBottomSheet;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        View v = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_all_note, null);
        init(v);
        return v;
    }

    private void init(View v) {
        RecyclerView rv = v.findViewById(R.id.rv);
        final Bundle arguments = getArguments();
        // If there are no arguments, dataList stays null and the adapter reports zero items.
        dataList = arguments == null ? null : arguments.getParcelableArrayList("allNote");
        rv.setAdapter(new NotesAdapter());
    }

    public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.VH> {

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the sheet shows no rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Reached only when getItemCount is above zero, so dataList is not null here; a null
            // user name would throw on the length check.
            final NoteInfo itemData = dataList.get(position);
            String name = itemData.getUserName();
            // Mask the middle digits of an 11-digit phone number used as user name
            if (name.length() == 11) {
                // Example: "12345678901" keeps characters 0 to 2 and 7 onward and becomes
                // "123****8901". Names of any other length are shown unchanged.
                name = name.substring(0, 3) + "****" + name.substring(7);
            }
            holder.getTvUserName().setText(name);
            holder.getTvNoteContent().setText(itemData.getNoteDetail());
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_all_note_list, parent, false);
            return new VH(v);
        }

        /**
         * Looks up its two text views once, so binding a row only sets their text.
         */
        public final class VH extends RecyclerView.ViewHolder {

            private final TextView tvUserName;
            private final TextView tvNoteContent;

            public VH(@NonNull View v) {
                super(v);
                tvUserName = v.findViewById(R.id.tv_note_username);
                tvNoteContent = v.findViewById(R.id.tv_note_content);
            }

            public final TextView getTvNoteContent() {
                return this.tvNoteContent;
            }

            public final TextView getTvUserName() {
                return this.tvUserName;
            }
        }

    }
}
