package com.ixranix.utils.imageeffect;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Turns a click in the filter-choice dialog into a newly built filter passed to the callback.
 */
final class FilterTypeClickListener implements DialogInterface.OnClickListener {
	final FilterSelectionListener callback;
	final Context context;
	final FilterRegistry filterHolder;

	FilterTypeClickListener(FilterSelectionListener chosenListener, Context ctx, FilterRegistry filterList) {
		callback = chosenListener;
		context = ctx;
		filterHolder = filterList;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// The dialog position i indexes filterHolder.filterTypes directly, so that list must be in the
		// order the dialog shows its items. A position past its end throws.
		GPUImageFilterTools.FilterType filtertype = (GPUImageFilterTools.FilterType)filterHolder.filterTypes.get(i);
		// A new filter instance is built on every click.
		callback.onFilterSelected(GPUImageFilterTools.createFilterForType(context, filtertype));
	}
}
