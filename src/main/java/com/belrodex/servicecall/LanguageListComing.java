package com.belrodex.servicecall;

import com.belrodex.models.Languagelist;

/**
 * Coming-soon language filter option: the same fields (DisplayText, DisplayValue, isSelect) as Languagelist.
 */
public class LanguageListComing extends Languagelist {
}
