package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.ui.photo.folder.adapter.FolderAdapter;

import java.util.ArrayList;

/**
 * The list of picture folders that the pickers open under their toolbar; a tap on a folder goes
 * to the listener. It takes no focus, so Back reaches the activity, which closes it (and its dim
 * view) itself.
 */
public class FolderPopupWindow {
    private final PopupWindow popupWindow;
    private final FolderAdapter adapter;

    public FolderPopupWindow(Context context, FolderAdapter.OnFolderClickListener listener) {
        RecyclerView folderList = new RecyclerView(context);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setBackgroundColor(Color.WHITE);
        adapter = new FolderAdapter(context, listener);
        folderList.setAdapter(adapter);
        popupWindow = new PopupWindow(folderList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the folders right below the anchor. */
    public void showBelow(View anchor, int xOff, int yOff, ArrayList<ImageFolder> folders) {
        adapter.setData(folders);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    /** Shows the folders at x, top + y of the window of parent (top: a y on screen, e.g. a toolbar's bottom edge). */
    public void showAtPosition(View parent, int x, int y, int top, ArrayList<ImageFolder> folders) {
        adapter.setData(folders);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, top + y);
    }

    public void setPopupHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void hidePopup() {
        popupWindow.dismiss();
    }

    /** Closes the window for good, when its screen is left. */
    public void release() {
        popupWindow.dismiss();
        popupWindow.setContentView(null);
    }
}
