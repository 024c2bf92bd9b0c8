package com.zenvoza.ecoab.activity

import androidx.appcompat.app.AppCompatActivity

class PatientsActivity : AppCompatActivity()
