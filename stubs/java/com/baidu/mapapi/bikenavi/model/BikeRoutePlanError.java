// Stand-in for the Baidu bike navigation SDK's route plan errors.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError { ROUTE_PLAN_FAILED }
