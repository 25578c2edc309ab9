package adinfo

interface InterstitialAd2 : AdInfoBase
