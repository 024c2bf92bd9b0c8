package com.zenvoza.ecoab.activity

/**
 * Records a missed draw; its code is not in this program (README), so it shows what its extras name.
 */
class MissedDrawActivity : ExtrasActivity()
