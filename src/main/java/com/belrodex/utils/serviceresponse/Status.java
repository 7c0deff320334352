package com.belrodex.utils.serviceresponse;

import com.belrodex.foodbeverage.StatusOf;

/**
 * Response status: id ("1" = success) and description, both inherited from StatusOf.
 */
public class Status extends StatusOf {
}
