// Stand-in for the Baidu walk navigation SDK's route plan errors.
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError { ROUTE_PLAN_FAILED }
