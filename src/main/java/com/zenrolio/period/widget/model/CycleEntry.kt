package com.zenrolio.period.widget.model

import kotlinx.serialization.Serializable

/**
 * One cycle; days are yyyyMMdd numbers. A null period end or ovulation date leaves it to the
 * settings' lengths; a due date marks a pregnancy, and a birth date its end.
 */
@Serializable
data class CycleEntry(
    val startDate: Int,
    val periodEndDate: Int? = null,
    val ovulationDate: Int? = null,
    val isPregnancy: Boolean = false,
    val dueDate: Int? = null,
    val birthDate: Int? = null,
    val isBorn: Boolean? = null
)
