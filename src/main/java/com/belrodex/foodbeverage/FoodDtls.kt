package com.belrodex.foodbeverage

/**
 * One line of the food cart (FoodBeverage, FoodBeverageHistory, FoodItemDetails): foodAmount is
 * foodQuan times itemPrice.
 */
class FoodDtls {
    var foodId = ""
    var foodName = ""
    var foodModifiers = ""
    var foodModifierId = ""
    var foodType = ""
    var foodUrl = ""
    var foodQuan = 0
    var itemPrice = 0.0
    /**
     * A plain stored value; it is not recomputed when foodQuan or itemPrice change.
     */
    var foodAmount = 0.0
}
