package com.norrinia.poppo;

class DeleteConfirmDelegate implements ConfirmDialogFragment.ConfirmDialogDelegate {

	final PhotoDetailPagertFragment fragment;

	DeleteConfirmDelegate(PhotoDetailPagertFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public String getTitle() {
		return fragment.getResources().getString(R.string.delete_photo);
	}

	@Override
	public void onConfirm() {
		// Both answers end in exitAfterTrash, and the flag says whether deletion was confirmed.
		fragment.exitAfterTrash(true);
	}

	@Override
	public void onCancel() {
		fragment.exitAfterTrash(false);
	}

}
