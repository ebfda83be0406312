package garlatec.me.adventisthlabu.d;

import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;

/**
 * Context menu of the chang fields: Delete (the field), Paste and Cut. The activity handles the
 * items on the field that opened the menu.
 */
public final class EditTextContextMenu implements View.OnCreateContextMenuListener {
    private EditText selectedEditText;

    public static int getDeleteId() {
        return 1;
    }

    public static int getPasteId() {
        return 2;
    }

    public static int getCutId() {
        return 3;
    }

    public EditText getSelectedEditText() {
        return selectedEditText;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        selectedEditText = view instanceof EditText ? (EditText) view : null;
        menu.add(0, getDeleteId(), 0, "Delete");
        menu.add(0, getPasteId(), 1, "Paste");
        menu.add(0, getCutId(), 2, "Cut");
    }
}
