package com.wangjing.retrofitutils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体转换：Call&lt;String&gt; 原样返回文本，其它类型用 fastjson 解析
 */
class FastJsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String type matches. Types such as List<String> still go through
        // fastjson.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the whole body into memory. The finally block closes it
                        // even when reading fails.
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // fastjson parse errors surface as its unchecked exception, not as
                    // IOException.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
