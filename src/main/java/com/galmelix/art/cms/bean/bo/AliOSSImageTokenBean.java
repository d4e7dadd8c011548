/*
 * Response bean that carries one nested token object. Jackson fills imageToken from the JSON, and
 * the nested class holds access key fields, proxy settings, expiration, bucket and endpoint
 * values, all as plain strings. Both levels extend BaseResponseModel and ignore unknown keys.
 */
package com.galmelix.art.cms.bean.bo;

import com.galmelix.art.cms.bean.BaseResponseModel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AliOSSImageTokenBean  extends BaseResponseModel{
	private AliOssImageToken imageToken;

	public AliOssImageToken getImageToken() {
		return imageToken;
	}

	public void setImageToken(AliOssImageToken imageToken) {
		this.imageToken = imageToken;
	}


	/**
	 * Because it extends BaseResponseModel, the nested token also accepts the baseTag, msg,
	 * viewType and code keys alongside its own.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class AliOssImageToken extends BaseResponseModel {
		/**
		 * Capitalized keys are mapped explicitly through JsonProperty; the lower-case fields from
		 * bucketName down carry no such annotation.
		 */
		@JsonProperty("AccessKeyId")
		private String AccessKeyId;
		/**
		 * The explicit names are what bind these fields to capitalized keys: without them Jackson
		 * would derive lower-case names such as accessKeySecret from the getters, and with
		 * ignoreUnknown the capitalized key would be dropped silently.
		 */
		@JsonProperty("AccessKeySecret")
		private String AccessKeySecret;
		@JsonProperty("ProxyHost")
		private String ProxyHost;
		@JsonProperty("ProxyPort")
		private String ProxyPort;
		@JsonProperty("Expiration")
		private String Expiration;
		@JsonProperty("SecurityToken")
		private String SecurityToken;
		/**
		 * With no annotation, Jackson binds this through setBucketName under the key bucketName,
		 * and the three fields after it work the same way.
		 */
		private String bucketName;
		private String bucketPath;
		private String cdn;
		private String endpoint;

		public String getAccessKeyId() {
			return AccessKeyId;
		}

		public String getAccessKeySecret() {
			return AccessKeySecret;
		}

		public String getBucketName() {
			return bucketName;
		}

		public String getBucketPath() {
			return bucketPath;
		}

		public String getCdn() {
			return cdn;
		}

		public String getEndpoint() {
			return endpoint;
		}

		/**
		 * Expiration stays the raw string from the payload; no date parsing happens here.
		 */
		public String getExpiration() {
			return Expiration;
		}

		public String getProxyHost() {
			return ProxyHost;
		}

		public String getProxyPort() {
			return ProxyPort;
		}

		public String getSecurityToken() {
			return SecurityToken;
		}

		public void setAccessKeyId(String accessKeyId) {
			AccessKeyId = accessKeyId;
		}

		public void setAccessKeySecret(String accessKeySecret) {
			AccessKeySecret = accessKeySecret;
		}

		public void setBucketName(String bucketName) {
			this.bucketName = bucketName;
		}

		public void setBucketPath(String bucketPath) {
			this.bucketPath = bucketPath;
		}

		public void setCdn(String cdn) {
			this.cdn = cdn;
		}

		public void setEndpoint(String endpoint) {
			this.endpoint = endpoint;
		}

		public void setExpiration(String expiration) {
			Expiration = expiration;
		}

		public void setProxyHost(String proxyHost) {
			ProxyHost = proxyHost;
		}

		public void setProxyPort(String proxyPort) {
			ProxyPort = proxyPort;
		}

		public void setSecurityToken(String securityToken) {
			SecurityToken = securityToken;
		}
	}
}
