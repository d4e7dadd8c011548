/*
 * Groups the unchecked exception types that request handling can raise to tell outcomes apart: no
 * tip shown, a network tip, an invalid token, and a tip carrying an integer code. All extend
 * RuntimeException, so callers need not declare them.
 */
package com.task.force.commonacc.sdk.http;

/***********************************
 *
 * 网络请求相关的异常定义
 */
public class HttpBaseResponseUtils {

   /**
    * 接口返回码
    */
  public interface HttpResponseCode{
  }
    /**
     * 不需要提示的异常
     */
    public static class NoneTipException extends RuntimeException {

        public NoneTipException(String msg) {
            super(msg);
        }

    }

    /**
     * 网络相关的提示异常
     */
    public static class NetWorkTipException extends RuntimeException {

        public NetWorkTipException(String msg) {
            super(msg);
        }

    }

    /**
     * token 失效的异常
     */
    public static class TokenInvalidException extends RuntimeException {

        public TokenInvalidException(String msg) {
            super(msg);
        }

    }

    public static class TipException extends RuntimeException{
        private int code;

        /**
         * Leaves code at its default of 0; use the two-argument constructor or setCode when the
         * code matters.
         */
        public TipException(String msg){
            super(msg);
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public TipException(String msg, int code) {
            super(msg);
            this.code = code;
        }
    }

}
