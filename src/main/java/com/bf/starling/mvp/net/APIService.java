package com.bf.starling.mvp.net;

/**
 * 后台接口：每个方法 POST 到 api/app/方法名，请求体为 JSON
 */
public interface APIService {
}
