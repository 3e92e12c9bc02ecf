/*
 * Hosts a list of local files built by a LocalFileBar and turns its selection mode into a popup
 * action bar whose buttons run LocalFileEdition operations on the selected files. onCreate creates
 * and loads the bar, so it must run before onCreateView, which moves the bar's view into this
 * fragment's container and installs the factory that builds the popup. Each action either keeps
 * the popup open, or dismisses it, ends editing and reports -2 to the FragmentHandleListener.
 * Tapping a file opens a viewer dialog positioned on that file and reloads the list if the viewer
 * changed anything.
 */
package com.welvirix.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.Edition.LocalFileEdition;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.bar.FileSelectionBar;
import com.welvirix.bar.GroupListBar;
import com.welvirix.bar.LocalFileBar;
import com.welvirix.dialog.LocalFileViewDialog;
import com.welvirix.util.AlertDialogHelper;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FragmentLocalFiles extends BaseFragment {
	protected LocalFileBar mLocalFileBar;
	/**
	 * Optional receiver of message ids -1 and -2; each call to it is guarded by a null check.
	 */
	private FragmentHandleListener mFragmentHandleListener;
	private View mContentView;
	/**
	 * Viewer dialog from the latest item tap, kept so that a later tap can dismiss a still-showing
	 * one first.
	 */
	LocalFileViewDialog mLocalPhotoViewBar;
	public void setFragmentHandleListener(FragmentHandleListener fragmentHandleListener){
		mFragmentHandleListener = fragmentHandleListener;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_files_container, null);
		mContentView = v;
		ViewGroup container_rl = (ViewGroup) v.findViewById(R.id.rl_main_container);
		View barView = mLocalFileBar.getContentView();
		// The bar object is created once in onCreate and outlives each view built here, so its
		// view may still sit in an earlier container and is detached before being added again.
		if (barView.getParent() != null) {
			((ViewGroup) barView.getParent()).removeView(barView);
		}
		container_rl.addView(barView);
		mLocalFileBar.setPopEditBarFactory(new GroupListBar.PopupEditionBarFactory() {

			@Override
			public FileSelectionBar makeEditionBarAndShow(GroupViewItem t, int groupPos) {
				FileSelectionBar bar = popupLocalSelectionBar(mLocalFileBar, mContentView);
				return bar;
			}
		});
		return v;
	}
	
	private FileSelectionBar popupLocalSelectionBar(final ListEditController editCtrl, View attachView){
		final FileSelectionBar editionBar = new FileSelectionBar(getActivity(), editCtrl);
		// The 4 and 1 passed here are values handled by the switch in clickFunc below.
		editionBar.addAction(R.drawable.sl_action_publish, R.string.no_comment, 4, 0);
		editionBar.addAction(R.drawable.sl_action_upload, R.string.upload, 1, 1);
		
		editionBar.setTitleBarRunner(new FileSelectionBar.TitleFunctionRunner() {
			@Override
			public void clickFunc(View v, int titleOption) {
				final List<File> files = mLocalFileBar.getAllSelectedFiles();
				boolean bClosePopBar = true;
				
				// Options -1 and -2 need no selection; any other option with nothing selected only
				// shows a hint and returns with the popup still open.
				if(files.size() == 0 && !(titleOption == -2 || titleOption == -1)){
					AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.string.please_select_file);
					return;
				}
				
				switch (titleOption) {
					case -2:
					case -1:
						// Forwarded to the listener as is, and the popup stays open.
						bClosePopBar = false;
						if(mFragmentHandleListener != null){
							mFragmentHandleListener.onHandleMessage(titleOption);
						}
						break;
						
					case 0:
						//删除
						LocalFileEdition localEdition1 = new LocalFileEdition();
						// Deletion keeps the popup open; the list drops only the files that the
						// done callback reports.
						localEdition1.deleteFiles(getActivity(), files, new LocalFileEdition.OnEditionDoneListener() {
							@Override
							public void onEditionDone(List<File> datas) {
								mLocalFileBar.removeDatas(datas);
							}
						});
						bClosePopBar = false;
						break;
					
					case 2:
						//重命名
						LocalFileEdition localEdition2 = new LocalFileEdition();
						// Only the first selected file is renamed, and its list entry is replaced
						// in place when the rename completes.
						localEdition2.renameFile(getActivity(), files.get(0), new LocalFileEdition.OnEditionModifyDoneListener(){
							@Override
							public void onEditionModifyDone(File fromFile,
									File toFile) {
								mLocalFileBar.replaceItemInGroupList(fromFile, toFile);					
							}

						});
						bClosePopBar = false;
						break;
						
					case 1:
						bClosePopBar = true;
						LocalFileEdition fEdition = new LocalFileEdition();
						
						// The popup closes right away; when the upload callback fires,
						// FragmentActivty is started with the task fragment type.
						fEdition.uploadFiles(getActivity(), files, new LocalFileEdition.OnEditionDoneListener() {
							@Override
							public void onEditionDone(List<File> datas) {
								Intent intent = new Intent(getActivity(), FragmentActivty.class);
								intent.putExtra("fragmenttype", FragmentActivty.TYPE_TASK);
								getActivity().startActivity(intent);
							}
						});
						
						
						break;
							
					case 4:
						bClosePopBar = true;
						File f = files.get(0);
						f.getPath().toLowerCase(Locale.getDefault());
						
						LocalFileEdition localEdition = new LocalFileEdition();
						// Publishes only the first selected file, with no completion listener.
						localEdition.publishFile(getActivity(), files.get(0), null);
						break;
						
					case 15:
						bClosePopBar = true;
						LocalFileEdition picEdition = new LocalFileEdition();
						
						picEdition.editViaMeiCamApi(getActivity(), files);
						
						break;
		
					default:
						// Unhandled options leave the popup open and editing on.
						bClosePopBar = false;
						break;
				}
				
				// Order on close: dismiss the popup, turn editing off on the controller, then
				// report -2 so the host can update.
				if(bClosePopBar){
					editionBar.dismiss();
					editCtrl.setIsEditing(false);
					if(mFragmentHandleListener != null){
						mFragmentHandleListener.onHandleMessage(-2);
					}
				}
				
			}
			
		});
		
		editionBar.attachView((ViewGroup) mContentView);
		return editionBar;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Built here rather than in onCreateView so the same bar and its loaded data serve every
		// view this fragment creates.
		mLocalFileBar = new LocalFileBar(getActivity());
		mLocalFileBar.setOnItemClickListener(onLocalFileItemClick);

		mLocalFileBar.initData();
	}

	@Override
	void refreshListData() {
	}

	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	public void selectOn() {
		// Performs a long click on the adapter's stored long-press view when both exist, then
		// clears every item's selection and sets the selected count to 0.
		if (mLocalFileBar.getAdapter() != null) {
			if (mLocalFileBar.getAdapter().getLongPressView() != null) {
				mLocalFileBar.getAdapter().getLongPressView().performLongClick();
			}
		}

		mLocalFileBar.setAllItemsSelection(false);
		mLocalFileBar.setSelectedNum(0);
	}

	public void selectOff() {
		// Closes the popup action bar through the list bar's own reference, if there is one.
		if(mLocalFileBar.getEditionBar() != null){
			((FileSelectionBar) mLocalFileBar.getEditionBar()).close();
		}
	}
	
	public interface FragmentHandleListener{
		public void onHandleMessage(int messageId);
	}
	
	private GroupListBaseAdapter.OnItemClickListener onLocalFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(GroupViewItem data, int pos) {
			File file = (File) (data.files.get(pos));
			// Only one viewer at a time: a still-showing one is dismissed before a new one
			// replaces the field.
			if(mLocalPhotoViewBar!=null && mLocalPhotoViewBar.isShowing())
				mLocalPhotoViewBar.dismiss();
			mLocalPhotoViewBar = new LocalFileViewDialog(getActivity());
			mLocalPhotoViewBar.show();
			List<File> datas = mLocalFileBar.getListData();
			// Finds the tapped file in the flat list by path; if no path matches, index stays 0
			// and the viewer starts at the first file. For paths [a, b, c] and a tap on b, index
			// is 1.
			int index = 0;
			for(int i=0;i<datas.size();i++){
				if (datas.get(i).getPath().equals(file.getPath())){
					index = i;
					break;
				}
			}
			mLocalPhotoViewBar.playPhotos(mLocalFileBar.getListData(), index);
			mLocalPhotoViewBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The list is reloaded only when the viewer reports that it changed data.
					if(((LocalFileViewDialog)dialog).isModifiedData()){
						mLocalFileBar.reloadDatas();
					}
				}
			});
		}
	};
}
