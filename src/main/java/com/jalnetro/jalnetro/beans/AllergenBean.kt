package com.jalnetro.jalnetro.beans

/**
 * Allergens bean to hold provided allergens details.
 */
data class AllergenBean(
    val colorId: Int,
    val sectionName: String,
    val description: String
)
