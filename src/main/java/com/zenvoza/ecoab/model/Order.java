package com.zenvoza.ecoab.model;

/**
 * Item type of PatientAdapter, which keeps its rows in a Patient list instead.
 */
public class Order {
}
