package com.brentvatne.exoplayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class JukuMediaClient{
  public static final String DIRECT="X-Juku-Direct-Transport";
  public static final String GATEWAY="X-Juku-Gateway-Transport";
  public static final String SOURCE_COOKIE_ORIGIN="X-Juku-Source-Cookie-Origin";

  private JukuMediaClient(){}

  public static String header(Map<String, String> headers,String name){
    if(headers!=null)for(Map.Entry<String, String> header:headers.entrySet())if(header.getKey().equalsIgnoreCase(name))return header.getValue();
    return null;
  }

  public static Map<String, String> sourceHeaders(Map<String, String> headers){
    Map<String, String> result=new LinkedHashMap<>();
    boolean direct=header(headers,DIRECT)!=null;
    if(headers!=null)for(Map.Entry<String, String> header:headers.entrySet()){
      String name=header.getKey();
      String value=header.getValue();
      if(name.equalsIgnoreCase(DIRECT)||name.equalsIgnoreCase(GATEWAY)||name.equalsIgnoreCase(SOURCE_COOKIE_ORIGIN))continue;
      if(value==null||value.length()>4096||value.indexOf('\r')>=0||value.indexOf('\n')>=0||value.indexOf('\u0000')>=0)throw new IllegalArgumentException("Invalid media header");
      if(direct&&name.equalsIgnoreCase("Cookie"))continue;
      if(direct&&!name.equalsIgnoreCase("Referer")&&!name.equalsIgnoreCase("User-Agent"))throw new IllegalArgumentException("Direct media cannot use website credentials");
      if(direct&&name.equalsIgnoreCase("Referer")){
        HttpUrl referer=HttpUrl.parse(value);
        if(referer==null||!referer.isHttps()||!referer.username().isEmpty()||!referer.password().isEmpty()||referer.query()!=null||referer.fragment()!=null||!publicHostname(referer.host()))throw new IllegalArgumentException("Invalid source referer");
      }
      result.put(name,value);
    }
    return result;
  }

  public static OkHttpClient create(Map<String, String> headers){
    return configure(new OkHttpClient.Builder(),headers,Dns.SYSTEM).build();
  }

  public static OkHttpClient.Builder configure(OkHttpClient.Builder builder,Map<String, String> headers,Dns addresses){
    sourceHeaders(headers);
    String configuredDirect=header(headers,DIRECT);
    String configuredGateway=header(headers,GATEWAY);
    boolean direct=configuredDirect!=null;
    String directHost=configuredDirect==null?"":canonicalHost(configuredDirect);
    HttpUrl gateway=configuredGateway==null?null:HttpUrl.parse(configuredGateway);
    if(direct&&(directHost.isEmpty()||configuredGateway!=null))throw new IllegalArgumentException("Invalid direct policy");
    String sourceCookie=direct?header(headers,"Cookie"):null;
    String configuredCookieOrigin=header(headers,SOURCE_COOKIE_ORIGIN);
    HttpUrl sourceCookieOrigin=configuredCookieOrigin==null?null:HttpUrl.parse(configuredCookieOrigin);
    if(sourceCookie!=null||configuredCookieOrigin!=null)if(!direct||sourceCookieOrigin==null||!sourceCookieOrigin.encodedPath().equals("/")||sourceCookieOrigin.query()!=null||sourceCookieOrigin.fragment()!=null)throw new IllegalArgumentException("Invalid source cookie origin");
  else try{validateDestination(sourceCookieOrigin,true,directHost,null);}catch(IOException failure){throw new IllegalArgumentException("Invalid source cookie origin",failure);}
    builder.interceptors().clear();
    builder.networkInterceptors().clear();
    builder.cookieJar(CookieJar.NO_COOKIES).cache(null).proxy(Proxy.NO_PROXY).retryOnConnectionFailure(direct).followRedirects(true).followSslRedirects(false).connectTimeout(10,TimeUnit.SECONDS).readTimeout(15,TimeUnit.SECONDS);
    // Direct media may only resolve to public addresses outside the source host.
    builder.dns(hostname->{
    String host=canonicalHost(hostname);
    if(direct&&(!publicHostname(host)||host.equals(directHost)||host.endsWith("."+directHost)))throw new UnknownHostException("Invalid direct destination");
    List<InetAddress> result=addresses.lookup(hostname);
    if(!direct)return result;
    List<InetAddress> safe=new ArrayList<>(result);
    safe.removeIf(address->!publicAddress(address));
    if(safe.isEmpty())throw new UnknownHostException("Empty direct DNS");
    return safe;
  });
    builder.addInterceptor(chain->{
    validateDestination(chain.request().url(),direct,directHost,gateway);
    return chain.proceed(chain.request());
  });
    builder.addNetworkInterceptor(chain->{
    HttpUrl destination=chain.request().url();
    validateDestination(destination,direct,directHost,gateway);
    if(direct){
      for(String name:chain.request().headers().names()){
        String lower=name.toLowerCase(Locale.ROOT);
        if(lower.equals("authorization")||lower.equals("proxy-authorization")||lower.startsWith("x-juku-"))throw new IOException("Website credentials on direct media");
      }
      // The source cookie is only sent back to its own origin.
      Request.Builder requestBuilder=chain.request().newBuilder().removeHeader("Cookie");
      if(sourceCookie!=null&&destination.scheme().equals(sourceCookieOrigin.scheme())&&destination.port()==sourceCookieOrigin.port()&&canonicalHost(destination.host()).equals(canonicalHost(sourceCookieOrigin.host())))requestBuilder.header("Cookie",sourceCookie);
      return chain.proceed(requestBuilder.build());
    }
    return chain.proceed(chain.request());
  });
    return builder;
  }

  private static void validateDestination(HttpUrl url,boolean direct,String directHost,HttpUrl gateway)throws IOException{
    if(direct){if(!url.isHttps()||url.port()!=443||!url.username().isEmpty()||!url.password().isEmpty()||!publicHostname(url.host())||canonicalHost(url.host()).equals(directHost)||canonicalHost(url.host()).endsWith("."+directHost))throw new IOException("Invalid direct destination");}
    else if(gateway==null||!url.scheme().equals(gateway.scheme())||!url.host().equals(gateway.host())||url.port()!=gateway.port()||!url.username().isEmpty()||!url.password().isEmpty()||!url.encodedPath().startsWith(gateway.encodedPath()))throw new IOException("Media gateway cannot redirect outside its controlled prefix");
  }

  static String canonicalHost(String value){
    return value.toLowerCase(Locale.ROOT).replaceAll("\\.$","");
  }

  static boolean publicHostname(String value){
    String host=canonicalHost(value);
    return host.contains(".")&&!host.matches("[0-9.]+")&&!host.contains(":")&&!host.equals("localhost")&&!host.endsWith(".localhost")&&!host.endsWith(".local")&&!host.endsWith(".internal")&&!host.endsWith(".invalid");
  }

  static boolean publicAddress(InetAddress address){
    if(address.isAnyLocalAddress()||address.isLoopbackAddress()||address.isLinkLocalAddress()||address.isSiteLocalAddress()||address.isMulticastAddress())return false;
    byte[] bytes=address.getAddress();
    if(bytes.length==4){
      int a0=bytes[0]&0xff;
      int a1=bytes[1]&0xff;
      int a2=bytes[2]&0xff;
      if(a0==0||a0==10||a0==127||a0>=224||a0==100&&a1>=64&&a1<=127||a0==169&&a1==254||a0==172&&a1>=16&&a1<=31||a0==192&&(a1==168||a1==0||a1==88&&a2==99)||a0==198&&(a1==18||a1==19||a1==51&&a2==100)||a0==203&&a1==0&&a2==113)return false;
      return true;
    }
    if(bytes.length==16){
      // Only global unicast addresses, excluding 6to4 and documentation ranges.
      if((bytes[0]&0xe0)!=0x20)return false;
      if((bytes[0]&0xff)==0x20&&(bytes[1]&0xff)==0x02)return false;
      if((bytes[0]&0xff)==0x20&&(bytes[1]&0xff)==0x01&&(bytes[2]&0xff)==0x0d&&(bytes[3]&0xff)==0xb8)return false;
      return true;
    }
    return false;
  }
}
