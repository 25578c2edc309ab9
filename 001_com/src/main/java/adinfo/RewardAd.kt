package adinfo

interface RewardAd : AdInfoBase
