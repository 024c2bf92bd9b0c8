package com.zenvoza.ecoab.activity

/**
 * Adds a patient or an order at a facility visit; its code is not in this program (README), so it shows what its extras name.
 */
class PatientAddActivity : ExtrasActivity()
