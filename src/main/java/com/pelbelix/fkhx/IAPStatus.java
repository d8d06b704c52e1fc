package com.pelbelix.fkhx;

//计费通道管理
public enum IAPStatus 
{
	//移动MM（MM）计费点
	IAPMM,
	//移动JD（JD）计费点
	IAPJD,
	//电信（DX）计费点
	IAPDX,
	//联通（LT）计费点
	IAPLT,
	//AL计费点
	IAPAL,
	//微信（WX）计费点
	IAPWX,
	//无效付费点
	IAPINVALID,
	//无Sim卡时的状态
	IAPNOSIM
}
