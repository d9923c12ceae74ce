/*
 * Immutable holder of a single enabled flag, made through its nested builder; build() copies
 * whatever the builder holds at that moment, so a builder whose setEnabled was never called yields
 * false.
 */
package droid.timelock.timevault;

public class RequestConfig
{
	final boolean enabled;

	private RequestConfig(boolean enabled)
	{
		this.enabled = enabled;
	}

	public static class RequestConfigBuilder
	{
		private boolean enabled;

		public RequestConfigBuilder setEnabled(boolean enabled)
		{
			this.enabled = enabled;
			return this;
		}

		public RequestConfig build()
		{
			return new RequestConfig(enabled);
		}
	}
}
