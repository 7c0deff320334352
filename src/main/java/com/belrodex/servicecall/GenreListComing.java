package com.belrodex.servicecall;

import com.belrodex.models.Genrelist;

/**
 * Coming-soon genre filter option: the same fields (DisplayText, DisplayValue, isSelect) as Genrelist.
 */
public class GenreListComing extends Genrelist {
}
