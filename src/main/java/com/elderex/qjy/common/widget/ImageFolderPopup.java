/*
 * Popup listing image folders through ImageFoldersAdapter, with folder clicks going to the given
 * listener. selectFolder looks a folder up in the same list by path and tells the adapter to
 * refresh at that index.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.ImageFolder;
import com.elderex.qjy.view.adapter.ImageFoldersAdapter;

import java.util.List;

import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;

public class ImageFolderPopup extends BasePopup {

	private List<ImageFolder> folders;

	private ImageFoldersAdapter adapter;

	public ImageFolderPopup(View contentView, List<ImageFolder> folders, int width, ImageFoldersAdapter.OnImageFolderClickListener listener) {
		super(contentView);
		// The same list reference is given to the adapter, so an index found here lines up with
		// its rows.
		this.folders = folders;
		adapter = new ImageFoldersAdapter(contentView.getContext(), folders, width, R.layout.item_folder, listener);
		((ListView) contentView.findViewById(R.id.folder_list_view)).setAdapter(adapter);
		setAnimationStyle(R.style.buy_bottom_enter_anim);
	}

	public void selectFolder(ImageFolder folder) {
		// Does nothing for a null folder or an empty list.
		if (ListUtil.isEmpty(folders) || folder == null) return;
		int count = folders.size();
		for (int i = 0; i < count; i++) {
			ImageFolder each = folders.get(i);
			// Matches by path, not identity, so a different ImageFolder with the same path still
			// selects; only the first match is used.
			if (StringUtil.isEqual(folder.getPath(), each.getPath())) {
				adapter.refresh(i);
				break;
			}
		}
	}

}
