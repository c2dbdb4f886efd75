/*
 * Adds a "remove" entry to an item's system-shortcut menu that deletes the item from the home
 * screen. It is offered only when the "pref_shortcuts_remove" setting is on and the item supports
 * shortcuts.
 */
package com.norbenor.launcher.sapphyx.launcher;

import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.AbstractFloatingView;
import com.norbenor.launcher.sapphyx.launcher3.DeleteDropTarget;
import com.norbenor.launcher.sapphyx.launcher3.ItemInfo;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.Workspace;
import com.norbenor.launcher.sapphyx.launcher3.popup.SystemShortcut;
import com.norbenor.launcher.sapphyx.launcher3.shortcuts.DeepShortcutManager;

public class RemoveShortcut extends SystemShortcut {
    public RemoveShortcut() {
        super(R.drawable.ic_remove_no_shadow, R.string.action_remove);
    }

    @Override
    public View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo) {
        // Returns null, so there is no click action, unless both the setting (default false) and
        // the shortcut-support check pass.
        if (SettingsProvider.getBoolean(launcher,
                "pref_shortcuts_remove", false)
                && DeepShortcutManager.supportsShortcuts(itemInfo)) {
            return (view) -> {
                // Floating views are closed before the item is deleted, so none is left showing an
                // item that no longer exists.
                AbstractFloatingView.closeAllOpenViews(launcher);
                // Removes the item from its workspace or folder record with no source view, and
                // then removes the matching home screen icon view, found by item id.
                DeleteDropTarget.removeWorkspaceOrFolderItem(launcher, itemInfo, null);
                Workspace workspace = launcher.getWorkspace();
                workspace.removeWorkspaceItem(workspace
                        .getHomescreenIconByItemId(itemInfo.id));
            };
        } else {
            return null;
        }
    }
}
