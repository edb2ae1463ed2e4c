/*
 * Base for cacheable models: isExpire treats an instance as stale only once it is flagged as not
 * from the network and more than provideDataVaildTime milliseconds have passed since createTime.
 */
package com.torvalio.weather.api.v3;

public abstract class CacheableModel implements Expirable {

	// 15 minutes
	protected static final long DEFUALT_VAILD_DATA_TIME = 900000L;

	protected long createTime;

	private transient boolean isFromNetwork = true;

	@Override
	public boolean isExpire() {
		// Math.abs also counts a clock set backwards as elapsed time.
		return !isFromNetwork() && Math.abs(System.currentTimeMillis() - createTime) > provideDataVaildTime();
	}

	public boolean isFromNetwork() {
		return isFromNetwork;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFromNetwork(boolean isNetwork) {
		this.isFromNetwork = isNetwork;
	}

	public long provideDataVaildTime() {
		return DEFUALT_VAILD_DATA_TIME;
	}

}
