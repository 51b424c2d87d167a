/*
 * Builds the edit dialog for a home-screen bookmark, which has a row of four icon choices with a
 * selection marker and a title field. createDialog inflates the layout, spaces the icons to the
 * screen width, marks the item's current icon and fills in the title. It then wires the cancel and
 * confirm handlers and stores the dialog on the owning ModifyZone. IconClickListener and
 * ConfirmClickListener read and write editingItem, selectedIndex and dialogView, so createDialog
 * must run before either handler fires.
 */
package com.tencent.qube.home.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

final class ModifyDialogBuilder {
    /**
     * Set by createDialog and cleared by ConfirmClickListener after a successful save.
     */
    BookmarkItem editingItem;
    final ModifyZone zone;
    /**
     * Index 0 to 3 of the chosen icon; it stays 0 until a click or a matching iconType changes it.
     */
    int selectedIndex;
    ViewGroup dialogView;
    /**
     * Refilled on every createDialog call; moveSelectionTo needs all four entries set.
     */
    private ImageView[] iconViews;
    private ImageView selectionMarker;
    private LayoutInflater inflater;

    public ModifyDialogBuilder(ModifyZone modifyZone) {
        this.zone = modifyZone;
        this.dialogView = null;
        this.selectedIndex = 0;
        this.iconViews = new ImageView[4];
        this.inflater = EngineManager.getInstance().getLayoutInflater();
    }

    void moveSelectionTo(View view) {
        int id = view.getId();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.selectionMarker.getLayoutParams();

        // Rule 7 is RelativeLayout.ALIGN_RIGHT, so the marker's right edge lines up with the
        // clicked icon.
        params.addRule(7, view.getId());
        this.selectionMarker.setLayoutParams(params);
        // A view whose id matches none of the four icons still moves the marker, but selectedIndex
        // stays unchanged.
        for (int i = 0; i < this.iconViews.length; i++) {
            if (id == this.iconViews[i].getId()) {

                this.selectedIndex = i;
            }
        }
    }

    public QubeAlertDialog createDialog(BookmarkItem itemInfo) {
        this.editingItem = itemInfo;
        AlertDialogBuilder builder = new AlertDialogBuilder(EngineManager.getInstance().getHostContext());
        builder.setTitle(zone.getResources().getString(R.string.dialog_title_modify_shortcut));

        // Inflated without a parent; the builder's custom view hosts it.
        dialogView = (ViewGroup) inflater.inflate(R.layout.edit_favorite, null);

        iconViews[0] = (ImageView) dialogView.findViewById(R.id.icon1);
        iconViews[1] = (ImageView) dialogView.findViewById(R.id.icon2);
        iconViews[2] = (ImageView) dialogView.findViewById(R.id.icon3);
        iconViews[3] = (ImageView) dialogView.findViewById(R.id.icon4);
        int screenWidth = EngineManager.getInstance().getConfigHolder().getScreenWidth();
        int lastIconLeft = zone.getResources().getDimensionPixelOffset(R.dimen.edit_icons_margin_left);
        int lastIconRight = zone.getResources().getDimensionPixelOffset(R.dimen.edit_icons_margin_right);
        int iconWidth = zone.getResources().getDimensionPixelOffset(R.dimen.img_edit_image_width);
        // 根据屏幕宽度调整4个图标的间距
        int width = screenWidth - 50 - lastIconLeft - lastIconRight - (iconWidth * 4);
        int margin = (int) Math.floor(width / 6.0);
        for (int i = 0; i < this.iconViews.length; i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconViews[i].getLayoutParams();
            if (i == 0) {
                params.rightMargin = margin;
            } else if (i == iconViews.length - 1) {
                params.leftMargin = margin;
            } else {
                params.rightMargin = margin;
                params.leftMargin = margin;
            }
            iconViews[i].setLayoutParams(params);
        }
        this.selectionMarker = (ImageView) dialogView.findViewById(R.id.icon_select);
        IconClickListener clickListener = new IconClickListener(this);
        for (int i = 0; i < this.iconViews.length; i++) {
            this.iconViews[i].setOnClickListener(clickListener);
            // The icon whose index equals the item's iconType gets the marker and sets
            // selectedIndex; an iconType outside 0 to 3, such as -1, matches no icon.
            if (i == this.editingItem.iconType) {
                moveSelectionTo(iconViews[i]);
            }
        }

        builder.setCustomView(dialogView);
        EditText titleEdit = (EditText) dialogView.findViewById(R.id.titleEdit);
        ImageView mariconImg = (ImageView) dialogView.findViewById(R.id.icon1);

        if (itemInfo != null) {
            String title = itemInfo.title;
            if (title != null)
                titleEdit.setText(title);

            // The first slot shows the item's own bitmap, or the default image when iconType is -1
            // or there is no bitmap.
            if (itemInfo.iconType == -1 || itemInfo.icon == null)
                mariconImg.setImageResource(R.drawable.fast_link_item_default);
            else
                mariconImg.setImageBitmap(itemInfo.icon);
        }

        builder.setNegativeButton(zone.getResources().getString(R.string.dialog_cancel), new CancelClickListener(this));
        // The confirm handler receives the builder so it can turn off dismiss-on-click when the
        // title is blank.
        builder.setPositiveButton(zone.getResources().getString(R.string.dialog_ok), new ConfirmClickListener(this, builder));

        // The dialog is stored on the zone as well as returned.
        this.zone.modifyDialog = builder.create();
        return zone.modifyDialog;
    }
}
