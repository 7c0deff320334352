package com.belrodex.servicecall;

import com.belrodex.models.Filterlist;

/**
 * Coming-soon date filter option: the same fields (DisplayText, DisplayValue, isSelect) as Filterlist.
 */
public class FilterDateListComing extends Filterlist {
}
