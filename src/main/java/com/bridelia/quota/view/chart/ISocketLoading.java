package com.bridelia.quota.view.chart;

/**
 * 图表数据加载的监听
 */
public interface ISocketLoading {
}
